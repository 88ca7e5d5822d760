/*
 * Plain stand-in for the JShare SDK (cn.jiguang.share), a sharing service not rebuilt here.
 * A platform a share goes through.
 */
package cn.jiguang.share.android.api;

public class Platform {
}
