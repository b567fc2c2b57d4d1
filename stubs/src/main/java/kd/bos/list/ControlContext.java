// Stand-in for the host class kd.bos.list.ControlContext, to run the plug-ins here.
package kd.bos.list;

/** 控件上下文 */
public class ControlContext {
}
