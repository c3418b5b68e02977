/*
 * Stand-in for the carrier one-key phone login SDK (sdk.onekey.login): how the auth page looks.
 * Sizes are in dp, text sizes in sp; i.d.a.g.b and its builder fill it.
 */
package sdk.onekey.login.config;

import android.graphics.drawable.Drawable;
import android.view.View;

public class AuthConfig {
    /** Names of the anim resources played when the page opens and closes. */
    public String enterAnim, exitAnim;

    public int navColor, navTextColor, navTextSize;
    public String navTitle;
    public Drawable navReturnImage;
    public int navReturnWidth, navReturnHeight;

    public Drawable background;

    public boolean logoHidden;
    public Drawable logo;
    public int logoWidth, logoHeight;

    public int numberColor, numberSize;

    public String loginText;
    public int loginTextColor, loginTextSize, loginWidth, loginHeight;
    public Drawable loginBackground;

    /** Privacy items: name and URL each; colours of the plain text and of the item names. */
    public String privacyName1, privacyUrl1, privacyName2, privacyUrl2;
    public int privacyBaseColor, privacyItemColor, privacyTextSize;
    /** Sentence pieces around the item names: before, between, ..., after. */
    public String[] privacyPieces;
    public Drawable uncheckedImage, checkedImage;
    public int checkWidth, checkHeight;

    /** The app's own view, put on the page with its own layout params (a RelativeLayout page). */
    public View customView;
    /** Shown over the page while the token is being fetched. */
    public View loadingView;

    /**
     * Layout settings this plain page takes but does not apply (status bar, offsets and flags of
     * the vendor page).
     */
    public float logoOffset;
    public boolean fullScreen, statusBarHidden, statusBarDark, numberBold, privacyFlagA, privacyFlagB,
            privacyFlagC;
    public int statusBarColor, numberOffsetY, numberHeight, numberWidth, loginOffsetY, privacyOffsetY,
            privacyMargin, privacyGravity;
}
