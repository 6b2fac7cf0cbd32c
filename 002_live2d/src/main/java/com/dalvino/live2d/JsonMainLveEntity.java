/*
 * Gson shape of the config.mlve index: package name, id, encrypt and version as strings, then
 * characters whose costumes pair a display name with a config path.
 */
package com.dalvino.live2d;

import java.util.ArrayList;

public class JsonMainLveEntity {

    public String name;
    public String id;
    public String encrypt;
    public String version;
    public ArrayList<JsonCharacter> list;

    public static class JsonCharacter {
        public String id;
        public String character;
        public ArrayList<JsonCostume> costume;
    }

    public static class JsonCostume {
        public JsonCostume(String name, String path) {
            this.name = name;
            this.path = path;
        }
        public String name;
        public String path;

    }
}
