/*
 * An empty class that declares no fields, constructors or methods.
 */
package com.ixlatia.camera_list;

public class CameraListActivityPresenter {
}
