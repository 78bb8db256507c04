/*
 * Response to an SMS code request: a code string plus the base message.
 */
package com.torvalio.lollipop.net.callback;

public class SmscodeCallback extends BaseCallBack {
    private String code;

    public String getCode() {
        return code;
    }
}
