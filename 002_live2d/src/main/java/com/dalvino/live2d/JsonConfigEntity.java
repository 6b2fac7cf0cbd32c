/*
 * Gson maps these public fields to the keys of a model config, with field names written as they
 * stand (hit_areas, center_x). textures and motions start as empty collections, so they always
 * appear as [] and {}. The other collections and strings appear only once they are set, because
 * Gson leaves out nulls by default. Motion keys are group names such as "idle" or "tap_body". A
 * JsonMotion whose sound found no match keeps it null, so that key is omitted.
 */
package com.dalvino.live2d;

import java.util.ArrayList;
import java.util.HashMap;

public class JsonConfigEntity {
    public String version;
    public String model;
    public ArrayList<String> textures = new ArrayList<String>();
    public JsonLayout layout;
    public ArrayList<JsonHitAreas> hit_areas;
    public HashMap<String, ArrayList<JsonMotion>> motions = new HashMap<String, ArrayList<JsonMotion>>();
    public ArrayList<JsonExpression> expressions;
    public String physics;
    public String pose;

    public static class JsonHitAreas {
        public JsonHitAreas(String name, String id) {
            this.name = name;
            this.id   = id;
        }
        public String name;
        public String id;
    }



    public static class JsonExpression {
        public JsonExpression(String name, String file) {
            this.name = name;
            this.file = file;
        }
        public String name;
        public String file;
    }

    public static class JsonMotion {
        public JsonMotion() {

        }
        public JsonMotion(String file, String sound) {
            this.file = file;
            this.sound = sound;
        }
        public String file;
        public String sound;
    }

    public static class JsonLayout {
        public float center_x;
        public float center_y;
        public float width;

        public JsonLayout(float x, float y, float width) {
            this.center_x = x;
            this.center_y = y;
            this.width = width;
        }
    }

}
