/*
 * Wraps a MacroSetEn value (a macroid and an enable flag) in a Serializable object so it can pass
 * through Java serialization.
 */
package com.dalranix.second.menred.entity.request;

import java.io.Serializable;

public class OpenLocalLinkageRequest  implements Serializable {
    private MacroSetEn macroSetEn;


    public OpenLocalLinkageRequest(MacroSetEn macroSetEn) {
        this.macroSetEn = macroSetEn;
    }

    public MacroSetEn getMacroSetEn() {
        return macroSetEn;
    }

    public void setMacroSetEn(MacroSetEn macroSetEn) {
        this.macroSetEn = macroSetEn;
    }

    /**
     * The nested class must also implement Serializable, or serializing the outer object fails
     * with NotSerializableException. Neither class declares a serialVersionUID, so changing their
     * fields changes the default one and breaks reading earlier serialized data.
     */
    public static  class MacroSetEn  implements Serializable {
        private int macroid;
        private int Enable;

        public int getMacroid() {
            return macroid;
        }

        public void setMacroid(int macroid) {
            this.macroid = macroid;
        }

        public int getEnable() {
            return Enable;
        }

        public void setEnable(int enable) {
            Enable = enable;
        }

        public MacroSetEn(int macroid,int enable) {
            this.macroid = macroid;
            this.Enable = enable;
        }
    }
}
