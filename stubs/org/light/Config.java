// Stand-in for the light effect engine (org.light, outside code; a renderer): its config keys.
package org.light;

public class Config {
    public enum ConfigKeys {
        ResourceDir("resource_dir");

        private final String value;

        ConfigKeys(String value) {
            this.value = value;
        }

        public String value() {
            return value;
        }
    }
}
