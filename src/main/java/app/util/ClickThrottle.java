/*
 * Gates repeated clicks through one static timestamp shared by every caller: a call passes when at
 * least 1000 ms have elapsed since the last passing call, or when the clock has gone backwards.
 */
package app.util;

public class ClickThrottle {
    public static long lastClickTime;
    public static   boolean isClickAllowed() {
        boolean allowed = false;
        try {
            long curClickTime = System.currentTimeMillis();
            // Only an allowed call moves lastClickTime forward. Example: calls at t=5000 and
            // t=5600 give true then false, and a call at t=6000 is allowed again.
            if ((curClickTime - lastClickTime) >= 1000||curClickTime-lastClickTime<0) {//若用户在短时间内连续点击，这返回false，短时间则认为是无效点击
                allowed = true;
                lastClickTime = curClickTime;//记录上一次点击的时间
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return allowed;
    }
}
