// Stand-in for the host interface kd.bos.logging.Log, to run the plug-ins here.
package kd.bos.logging;

/** 日志 */
public interface Log {

    void info(String msg);

    void error(String msg);

    void error(Throwable t);

    void error(String msg, Throwable t);
}
