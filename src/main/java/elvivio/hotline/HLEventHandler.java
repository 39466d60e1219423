/*
 * Declares the callbacks that a handler passed to addHLEventHandler must supply. They cover chat,
 * private messages, file and user lists, user changes and departures, user info, news, the
 * agreement text, task completion or error, and disconnection.
 */
package elvivio.hotline;

/*
 * the ability to handle certain hotline events
 */
public interface HLEventHandler {

    public void handleChat(String msg);

    /**
     * The sock value identifies the sender, and HL passes it to sendMessage to reply to that user.
     */
    public void handleMessage(int sock, String nick, String msg);

    public void handleFileList(int id, HLProtocol.hx_filelist_hdr[] fh);

    public void handleUserList(int id, HLProtocol.hx_userlist_hdr[] uh);

    public void handleUserChange(int sock, String nick, int icon, int color);

    public void handleUserLeave(int sock);

    public void handleUserInfo(int id, String info);

    public void handleNews(int id, String msg);

    public void handleNewsPost(String msg);

    public void handleAgreement(String msg);

    public void handleTaskComplete(int id);

    public void handleTaskError(int id, String error);

    public void handleDisconnect();

    
}
