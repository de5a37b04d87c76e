package app.boot;

public final class AppConfig {

    public final boolean traceEnabled;
    public final boolean reportEnabled;

    public AppConfig(Builder builder) {
        traceEnabled = builder.traceFlag;
        reportEnabled = builder.sensorFlag;
    }

    public boolean getTraceEnabled() {
        return this.traceEnabled;
    }

    public boolean getReportEnabled() {
        return this.reportEnabled;
    }

    public static final class Builder {
        public boolean traceFlag = Boolean.parseBoolean("false");
        public boolean locationFlag = Boolean.parseBoolean("true");
        public boolean deviceFlag = Boolean.parseBoolean("true");
        public boolean networkFlag = Boolean.parseBoolean("true");
        public boolean appListFlag = Boolean.parseBoolean("true");
        public boolean sensorFlag = Boolean.parseBoolean("true");

        public Builder disableLocation() {
            this.locationFlag = false;
            return this;
        }

        public Builder disableAppList() {
            this.appListFlag = false;
            return this;
        }
        public Builder setTrace(boolean traceFlag) {
            this.traceFlag = traceFlag;
            return this;
        }
        public AppConfig build() {
            return new AppConfig(this);
        }
    }
}
