/*
 * Plain stand-in for the app-log message types (mi.log), whose schema is not had here. An entry
 * is written to android.util.Log when it is built, and a Message turns into its entry's text as
 * UTF-8 bytes.
 */
package mi.log;

import android.util.Log;

import java.nio.charset.StandardCharsets;

/**
 * Builders nest the parts: an AppLog built from its level, time, app type, version, address,
 * operator and message goes into a CreateLogNotify, which goes into a Message. Fields never set
 * show as "null" in the log text, and a Message with no notify, or a notify with no log, gives an
 * empty byte array.
 */
public final class MiLog {

    public enum ELevel {
        Information
    }

    public enum EAPP {
        Android
    }

    public static final class AppLog {
        private final Builder b;

        private AppLog(Builder b) {
            this.b = b;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public String toString() {
            return b.time + " " + b.level + " " + b.appType + " " + b.version + " address=" + b.address
                    + " operator=" + b.operator + " " + b.message;
        }

        public static final class Builder {
            private ELevel level;
            private String time;
            private String message;
            private EAPP appType;
            private String version;
            private String address;
            private String operator;

            public Builder setLevel(ELevel level) {
                this.level = level;
                return this;
            }

            public Builder setTime(String time) {
                this.time = time;
                return this;
            }

            public Builder setMessage(String message) {
                this.message = message;
                return this;
            }

            public Builder setAppType(EAPP appType) {
                this.appType = appType;
                return this;
            }

            public Builder setVersion(String version) {
                this.version = version;
                return this;
            }

            public Builder setAddress(String address) {
                this.address = address;
                return this;
            }

            public Builder setOperator(String operator) {
                this.operator = operator;
                return this;
            }

            public AppLog build() {
                AppLog log = new AppLog(this);
                Log.i("MiLog", log.toString());
                return log;
            }
        }
    }

    public static final class CreateLogNotify {
        private final AppLog appLog;

        private CreateLogNotify(AppLog appLog) {
            this.appLog = appLog;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private AppLog appLog;

            public Builder setAppLog(AppLog appLog) {
                this.appLog = appLog;
                return this;
            }

            public CreateLogNotify build() {
                return new CreateLogNotify(appLog);
            }
        }
    }

    public static final class Message {
        private final CreateLogNotify ntfCreateLog;

        private Message(CreateLogNotify ntfCreateLog) {
            this.ntfCreateLog = ntfCreateLog;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public byte[] toByteArray() {
            String text = ntfCreateLog == null || ntfCreateLog.appLog == null ? "" : ntfCreateLog.appLog.toString();
            return text.getBytes(StandardCharsets.UTF_8);
        }

        public static final class Builder {
            private CreateLogNotify ntfCreateLog;

            public Builder setNtfCreateLog(CreateLogNotify ntfCreateLog) {
                this.ntfCreateLog = ntfCreateLog;
                return this;
            }

            public Message build() {
                return new Message(ntfCreateLog);
            }
        }
    }
}
