/*
 * Gives a do-nothing body for every HLEventHandler callback. A subclass such as HL can then
 * override only the events it needs and ignore the rest.
 */
package elvivio.hotline;

/*
 * empty implementations of all hotline event handlers
 */
public class HLEventAdapter implements HLEventHandler {

    public void handleChat(String msg) { }

    public void handleMessage(int sock, String nick, String msg) { }

    public void handleFileList(int id, HLProtocol.hx_filelist_hdr[] fh) { }

    public void handleUserList(int id, HLProtocol.hx_userlist_hdr[] uh) { }

    public void handleUserChange(int sock, String nick, int icon, int color) { }

    public void handleUserLeave(int sock) { }

    public void handleUserInfo(int id, String info) { }

    public void handleNews(int id, String msg) { }
    public void handleNewsPost(String msg) { }

    public void handleAgreement(String msg) { }

    public void handleTaskComplete(int id) { }

    public void handleTaskError(int id, String error) { }

    /**
     * A subclass that does not override this gets no notice when the connection drops.
     */
    public void handleDisconnect() { }

    
}
