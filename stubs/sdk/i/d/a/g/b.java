/*
 * Stand-in for the carrier one-key phone login SDK (obfuscated name of its auth-page UI config):
 * the same config as sdk.onekey.login.config.AuthConfig, built through b.b_2.
 */
package i.d.a.g;

import android.graphics.drawable.Drawable;
import android.view.View;

import sdk.onekey.login.config.AuthConfig;

public class b extends AuthConfig {

    /**
     * Builder: every setter returns the builder, I1() gives the config. Sizes in dp, text sizes in sp.
     */
    public static class b_2 {
        private final b c = new b();

        public b_2 J1(String enterAnim, String exitAnim) { c.enterAnim = enterAnim; c.exitAnim = exitAnim; return this; }
        public b_2 f2(int navColor) { c.navColor = navColor; return this; }
        public b_2 j2(String navTitle) { c.navTitle = navTitle; return this; }
        public b_2 k2(int navTextColor) { c.navTextColor = navTextColor; return this; }
        public b_2 l2(int navTextSize) { c.navTextSize = navTextSize; return this; }
        public b_2 h2(int navReturnWidth) { c.navReturnWidth = navReturnWidth; return this; }
        public b_2 g2(int navReturnHeight) { c.navReturnHeight = navReturnHeight; return this; }
        public b_2 i2(Drawable navReturnImage) { c.navReturnImage = navReturnImage; return this; }
        public b_2 N1(Drawable background) { c.background = background; return this; }
        public b_2 c2(boolean logoHidden) { c.logoHidden = logoHidden; return this; }
        public b_2 d2(Drawable logo) { c.logo = logo; return this; }
        public b_2 e2(int logoWidth) { c.logoWidth = logoWidth; return this; }
        public b_2 b2(int logoHeight) { c.logoHeight = logoHeight; return this; }
        public b_2 Q1(float logoOffset) { c.logoOffset = logoOffset; return this; }
        public b_2 R1(boolean fullScreen) { c.fullScreen = fullScreen; return this; }
        public b_2 B2(boolean statusBarHidden) { c.statusBarHidden = statusBarHidden; return this; }
        public b_2 A2(int statusBarColor) { c.statusBarColor = statusBarColor; return this; }
        public b_2 S1(boolean statusBarDark) { c.statusBarDark = statusBarDark; return this; }
        public b_2 q2(int numberColor) { c.numberColor = numberColor; return this; }
        public b_2 n2(int numberOffsetY) { c.numberOffsetY = numberOffsetY; return this; }
        public b_2 p2(boolean numberBold) { c.numberBold = numberBold; return this; }
        public b_2 r2(int numberSize) { c.numberSize = numberSize; return this; }
        public b_2 m2(int numberHeight) { c.numberHeight = numberHeight; return this; }
        public b_2 o2(int numberWidth) { c.numberWidth = numberWidth; return this; }
        public b_2 X1(String loginText) { c.loginText = loginText; return this; }
        public b_2 Y1(int loginTextColor) { c.loginTextColor = loginTextColor; return this; }
        public b_2 V1(Drawable loginBackground) { c.loginBackground = loginBackground; return this; }
        public b_2 Z1(int loginTextSize) { c.loginTextSize = loginTextSize; return this; }
        public b_2 U1(int loginHeight) { c.loginHeight = loginHeight; return this; }
        public b_2 W1(int loginOffsetY) { c.loginOffsetY = loginOffsetY; return this; }
        public b_2 a2(int loginWidth) { c.loginWidth = loginWidth; return this; }
        public b_2 L1(String name, String url) { c.privacyName1 = name; c.privacyUrl1 = url; return this; }
        public b_2 M1(String name, String url) { c.privacyName2 = name; c.privacyUrl2 = url; return this; }
        public b_2 K1(int baseColor, int itemColor) { c.privacyBaseColor = baseColor; c.privacyItemColor = itemColor; return this; }
        public b_2 w2(String p1, String p2, String p3, String p4, String p5) { c.privacyPieces = new String[]{p1, p2, p3, p4, p5}; return this; }
        public b_2 t2(int privacyOffsetY) { c.privacyOffsetY = privacyOffsetY; return this; }
        public b_2 v2(boolean privacyFlagA) { c.privacyFlagA = privacyFlagA; return this; }
        public b_2 x2(int privacyTextSize) { c.privacyTextSize = privacyTextSize; return this; }
        public b_2 u2(int privacyMargin) { c.privacyMargin = privacyMargin; return this; }
        public b_2 s2(boolean privacyFlagB) { c.privacyFlagB = privacyFlagB; return this; }
        public b_2 C2(Drawable uncheckedImage) { c.uncheckedImage = uncheckedImage; return this; }
        public b_2 P1(Drawable checkedImage) { c.checkedImage = checkedImage; return this; }
        public b_2 O1(int width, int height) { c.checkWidth = width; c.checkHeight = height; return this; }
        public b_2 z2(boolean privacyFlagC) { c.privacyFlagC = privacyFlagC; return this; }
        public b_2 y2(int privacyGravity) { c.privacyGravity = privacyGravity; return this; }

        /**
         * Adds the app's own view to the page. The two flags and the click listener of the vendor
         * API are not used by this plain page (the app passes false, false, null).
         */
        public b_2 H1(View customView, boolean flag1, boolean flag2, Object listener) { c.customView = customView; return this; }
        public b_2 T1(View loadingView) { c.loadingView = loadingView; return this; }

        public b I1() {
            return c;
        }
    }
}
