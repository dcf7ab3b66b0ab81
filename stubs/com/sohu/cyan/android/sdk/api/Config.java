/*
 * Stand-in for the Sohu comment SDK (not served by any registry; its comment server is not here): the settings given to CyanSdk.register.
 */
package com.sohu.cyan.android.sdk.api;

public class Config {

    public UiConfig ui = new UiConfig();
    public CommentConfig comment = new CommentConfig();
    public LoginConfig login = new LoginConfig();

    public static class UiConfig {
        /** 评论栏背景色（ARGB） */
        public int toolbar_bg;
    }

    public static class CommentConfig {
        public boolean showScore;
        public boolean uploadFiles;
        public boolean useFace;
        public String anonymous_token;
    }

    public static class LoginConfig {
        public String SSO_Assets_ICon;
        public boolean SSOLogin;
        public Class<?> loginActivityClass;
    }
}
