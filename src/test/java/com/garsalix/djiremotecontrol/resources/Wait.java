package com.garsalix.djiremotecontrol.resources;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsalix.djiremotecontrol.activity.TestMyApplication;
import com.telnovan.netlib.NetConfig;
import com.telnovan.netlib.api.AccountApi;
import com.telnovan.netlib.beans.UserInfo;
import com.telnovan.netlib.beans.VCodeRequest;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared test helper: idle the paused main looper until a condition holds; log in through the real login API. */
public final class Wait {
    private Wait() {
    }

    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for: " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static int sPhone = 0;

    /** A phone number no other test used (the server refuses a second code within a minute). */
    public static String nextPhone() {
        return String.format("1390000%04d", ++sPhone);
    }

    /** Logs in by SMS code (the code the server sent) and stores the user as LoginFragment does. */
    public static UserInfo login(String phone) {
        VCodeRequest.CaptchaBean captcha = new VCodeRequest.CaptchaBean("lot", "out", "pass-token", "1");
        AtomicReference<Object> sent = new AtomicReference<>();
        AccountApi.getV2Code(new VCodeRequest(phone, null, "login", captcha)).subscribe(sent::set, sent::set);
        until("sms code", () -> sent.get() != null);
        String code = TestMyApplication.sBackend.getLastSmsCode(phone);
        AtomicReference<UserInfo> user = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        AccountApi.loginByVerificationCode(phone, code).subscribe(r -> user.set(r.getData()), error::set);
        until("login", () -> user.get() != null || error.get() != null);
        if (user.get() == null) {
            throw new AssertionError("login failed", error.get());
        }
        NetConfig.getInstance().setUserInfo(user.get());
        return user.get();
    }

    /** Waits for the app to start an activity of this class (skipping other started intents) and returns its intent. */
    public static android.content.Intent started(Class<?> activity) {
        AtomicReference<android.content.Intent> found = new AtomicReference<>();
        until("start of " + activity.getSimpleName(), () -> {
            android.content.Intent i;
            while ((i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found.set(i);
                    break;
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The first shown view with this id under root, or null. */
    public static View shown(View root, int id) {
        if (root == null || !root.isShown()) {
            return null;
        }
        if (root.getId() == id) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** All visible texts under a view, joined by '|'. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
