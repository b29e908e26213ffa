// Stand-in for DownloadManagerPlus's DownloadItem (not served): a URI and the token its download is known by.
package ir.siaray.downloadmanagerplus.model;

public class DownloadItem {
    private String uri;
    private String token;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
