/*
 * Callback reporting success, or failure with an Errors reason from the download manager library.
 */
package com.miverex.mulyaankan.Interface;

import ir.siaray.downloadmanagerplus.enums.Errors;

public interface ActionListener {
    void onSuccess();

    void onFailure(Errors errorReason);
}
