// Stand-in for the host class kd.bos.form.MessageBoxLink, to run the plug-ins here.
package kd.bos.form;

/** 消息框中的链接 */
public class MessageBoxLink {
}
