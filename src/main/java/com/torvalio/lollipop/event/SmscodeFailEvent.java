/*
 * Event that carries an SMS failure status, which getMsg turns into a Chinese message for the
 * user.
 */
package com.torvalio.lollipop.event;

public class SmscodeFailEvent extends BaseEvent {
    private int status = 0;

    public static final int Registered = 0;
    public static final int SendFail = 1;

    public SmscodeFailEvent(int status) {
        this.status = status;
    }

    /**
     * Any status other than Registered or SendFail yields an empty string.
     */
    public String getMsg(){
        String msg = "";
        if(status==Registered){
            msg="该手机号码已经注册";
        }
        if(status==SendFail){
            msg="发送失败，请重试";
        }
        return msg;
    }
}
