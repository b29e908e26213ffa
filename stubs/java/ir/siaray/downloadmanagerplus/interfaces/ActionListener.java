// Stand-in for DownloadManagerPlus's ActionListener (not served): the outcome of an action such as deleting a download.
package ir.siaray.downloadmanagerplus.interfaces;

import ir.siaray.downloadmanagerplus.enums.Errors;

public interface ActionListener {
    void onSuccess();

    void onFailure(Errors error);
}
