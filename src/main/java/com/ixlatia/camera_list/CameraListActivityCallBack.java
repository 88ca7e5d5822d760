/*
 * Declares callbacks for the start, success and failure of creating a YingShi child account.
 */
package com.ixlatia.camera_list;

public interface CameraListActivityCallBack {
    public void onStartCreateYingShiChildAccount();
    public void onCreatYingShiChildAccountSuccessful();
    public void onCreatYingShiChildAccountFail();
}
