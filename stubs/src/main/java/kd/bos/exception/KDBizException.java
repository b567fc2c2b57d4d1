// Stand-in for the host class kd.bos.exception.KDBizException, to run the plug-ins here.
package kd.bos.exception;

/** 业务异常 */
public class KDBizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public KDBizException(String message) {
        super(message);
    }
}
