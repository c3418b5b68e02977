/*
 * Keeps one offset between the server clock and the device clock and applies it to each reading.
 */
package lib.util.time;

/**
 * @description: 服务器时间，记录服务器与本机时钟的差值
 */
public class ServerTime {

    private static final ServerTime instance = new ServerTime();

    private long offset;

    public static ServerTime getInstance() {
        return instance;
    }

    /**
     * 用服务器返回的时间校准
     *
     * @param serverMillis 服务器当前时间（毫秒）
     */
    public void update(long serverMillis) {
        // Example: the server sends 1,000,500 while the device reads 1,000,000, so offset is 500.
        // When the device later reads 1,002,000, currentTimeMillis returns 1,002,500.
        offset = serverMillis - System.currentTimeMillis();
    }

    /**
     * 当前服务器时间（毫秒），未校准时为本机时间
     */
    public long currentTimeMillis() {
        return System.currentTimeMillis() + offset;
    }
}
