package com.torvalio.lollipop.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torvalio.lollipop.R;
import com.torvalio.lollipop.view.base.BaseActivity;

/**
 * 查看图片：extra "saveImg" 为图片地址，轻触关闭
 */
public class ImgActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        ImageView imageView = (ImageView) findViewById(R.id.iv_img);
        Glide.with(this).load(getIntent().getStringExtra("saveImg")).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
