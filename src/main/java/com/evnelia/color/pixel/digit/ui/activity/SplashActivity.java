/*
 * Runs the launch screen. It goes full screen, pins the font scale at 1.0 and shows a clickable
 * notice line. It then decides whether to ask for policy consent before scheduling a splash ad.
 * With the fromMain extra, on two listed channel values, or once agreeUserPolicy is stored in
 * "config", it goes straight to fetchSplashAD; otherwise a non-cancelable consent dialog must be
 * accepted first. fetchSplashAD posts the ad request to mHandler two seconds later, and onPause
 * and onDestroy can clear that queue. toNextActivity finishes this screen and opens LoginActivity
 * for one channel value or AppActivity for the rest.
 */
package com.evnelia.color.pixel.digit.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.cocos.game.AppActivity;
import com.cocos.lib.CocosReflectionHelper;
import com.evnelia.color.pixel.digit.App;
import com.evnelia.color.pixel.digit.R;
import com.evnelia.color.pixel.digit.sdk.ADManager;
import com.evnelia.color.pixel.digit.utils.PolicyUtil;

public class SplashActivity extends AppCompatActivity  {

    private static final int AD_TIME_OUT = 3000;
    /**
     * When true, onResume moves on to the next screen and onPause cancels everything queued on
     * mHandler; no code in this class sets it to true.
     */
    public boolean isClickAd = false;

    /**
     * Any message delivered here leads to toNextActivity; fetchSplashAD also posts its delayed
     * Runnable to this handler, so both are cleared together.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            toNextActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cutout mode exists only from API 28; short-edges mode lets the window draw into the
        // display cutout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        hideVirtualButton();
        // fromMain skips the consent flow and hides the splash view, so only the ad is scheduled.
        boolean isFromMain = getIntent().getBooleanExtra("fromMain", false);
        if (isFromMain) {
            findViewById(R.id.splash).setVisibility(View.GONE);
            fetchSplashAD();
        } else {
            // The channel strings are compared with the constant first, so a null channel falls
            // through to the else branch instead of throwing.
            if("momoyu".equals(App.getApp().getChannel()) || "m233".equals(App.getApp().getChannel())) {
                requestPermissons();
            } else {
                SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
                // Defaults to false, so a first launch shows the consent dialog; the dialog's
                // agree button stores true.
                boolean agree = sp.getBoolean("agreeUserPolicy", false);
                if (agree) {
                    requestPermissons();
                } else {
                    showPolicyDialog();
                }
            }
        }


        // The notice text comes from the layout; the color and click spans cover all of it, from 0
        // to its length.
        TextView tvID = findViewById(R.id.tv_icp);
        String text = tvID.getText().toString();
        //保存原字符串的内容
        SpannableString spannableString = new SpannableString(text);
        //创建前景色对象
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.book_tab_selected)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ClickableSpan clickSpan = new ClickableSpan() {
            public void onClick(@NonNull View view) {

                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK together with CLEAR_TASK opens the viewer in its own fresh task rather
                // than on top of this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);


            }

        };
        spannableString.setSpan(clickSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvID.setText(spannableString);
        tvID.setMovementMethod(LinkMovementMethod.getInstance());//超链接必须设置这个
    }


    /**
     * Forcing fontScale to 1.0 stops the system font-size setting from scaling this screen's text.
     * applyOverrideConfiguration has to run before resources are first used, which is why it is
     * done here. A null base is passed to super and then left alone.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if (base == null) return;
        Configuration configuration = base.getResources().getConfiguration();
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

    /**
     * Reads each immersive flag from View by name, ORs them and calls setSystemUiVisibility on the
     * decor view through reflection. If any lookup yields null, unboxing it in the OR throws
     * NullPointerException, which is caught so no flags are applied. Below API 19 nothing is done.
     */
    protected void hideVirtualButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Integer SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = (Integer) CocosReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
                Integer SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = (Integer) CocosReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
                Integer SYSTEM_UI_FLAG_HIDE_NAVIGATION = (Integer) CocosReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
                Integer SYSTEM_UI_FLAG_FULLSCREEN = (Integer) CocosReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
                Integer SYSTEM_UI_FLAG_IMMERSIVE_STICKY = (Integer) CocosReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
                Integer SYSTEM_UI_FLAG_LAYOUT_STABLE = (Integer) CocosReflectionHelper.getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

                Object[] parameters = new Object[]{SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_IMMERSIVE_STICKY};

                CocosReflectionHelper.invokeInstanceMethod(this.getWindow().getDecorView(), "setSystemUiVisibility", new Class[]{Integer.TYPE}, parameters);
            } catch (NullPointerException nullPointerException) {
                return;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset after navigating so that a later resume does not navigate a second
        // time.
        if (isClickAd) {
            toNextActivity();
            isClickAd = false;
        }
    }

    public void toNextActivity() {
        // finish() only marks the activity to close; the startActivity calls below still run.
        finish();
        // One channel value routes through LoginActivity and every other value opens AppActivity
        // directly; both intents carry from_splash=true.
        if (App.getApp().getChannel().equals("huawei")) {
            SharedPreferences sp = getSharedPreferences("config", Context.MODE_PRIVATE);
            boolean isLogin = sp.getBoolean("isLogin", false);
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("from_splash", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AppActivity.class);
            intent.putExtra("from_splash", true);
            startActivity(intent);
        }

    }

    /**
     * Only schedules the splash ad; no permission request is made in this method.
     */
    private void requestPermissons() {
        fetchSplashAD();
    }

    private void showPolicyDialog() {
        String content = getString(R.string.policy_content);
        String private_policy = getString(R.string.private_policy);
        String user_policy = getString(R.string.user_policy);
        String umeng_policy = getString(R.string.umeng_policy);

        // Both phrases must occur in content, otherwise indexOf gives -1 and setSpan throws. Each
        // phrase gets red color, an underline and a click span over the same range; for example,
        // start 10 and length 4 gives 10 to 14.
        int privacyIndex = content.indexOf(private_policy);
        int userPolicyIndex = content.indexOf(user_policy);


        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), privacyIndex, privacyIndex + private_policy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), privacyIndex, privacyIndex + private_policy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PolicyUtil.openWebview(SplashActivity.this , "隐私政策", PolicyUtil.getPrivacyPolicyUrl());
            }
        }, privacyIndex, privacyIndex + private_policy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.RED), userPolicyIndex, userPolicyIndex + user_policy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new UnderlineSpan(), userPolicyIndex, userPolicyIndex + user_policy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                PolicyUtil.openWebview(SplashActivity.this  , "用户协议", PolicyUtil.getUserPolicyUrl());
            }
        }, userPolicyIndex, userPolicyIndex + user_policy.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        View v = LayoutInflater.from(this).inflate(R.layout.dialog_policy, null, false);
        TextView tv_content = v.findViewById(R.id.tv_content);
        // LinkMovementMethod is what routes taps to the ClickableSpans inside the dialog text.
        tv_content.setMovementMethod(new LinkMovementMethod());
        tv_content.setText(spannableString);
        // Not cancelable, so back presses and outside taps cannot dismiss it. The user must pick
        // refuse, which finishes this activity, or agree.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.policy_title)
                .setView(v)
                .setCancelable(false)
                .setNegativeButton(R.string.refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setPositiveButton(R.string.agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Storing agreeUserPolicy first makes later launches skip this dialog;
                        // initUmeng is called here only after that consent is saved.
                        getSharedPreferences("config", MODE_PRIVATE).edit().putBoolean("agreeUserPolicy", true).apply();
                        App.getApp().initUmeng();
                        requestPermissons();
                    }
                })
                .create();
        dialog.show();

        // getButton returns the buttons only once the dialog has been shown, so the 22 sp text
        // size is applied after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(22);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(22);
    }

    private void fetchSplashAD() {
        // Posted on mHandler, so the clearing in onDestroy cancels this 2 s delayed ad request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ADManager.getInstance().showSplashAD(SplashActivity.this);
            }
        }, 2 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing every pending message and Runnable cancels the delayed ad request before
            // the splash ad is released, so nothing posted earlier runs after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        ADManager.getInstance().destroySplash();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels queued work only when isClickAd is set; on a normal pause the delayed ad
        // request still fires.
        if (isClickAd) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

}
