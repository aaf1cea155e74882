package com.example.autoclicker.data.repo.json.model;

/** JSON form of a PointF; a Java class so that Moshi can read it without a generated adapter. */
public final class PointFJson {
    public float x;
    public float y;

    public PointFJson(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
