/*
 * Declares storage for named ScriptGesture records: existence check, save, lookup by name,
 * listing, single delete and clearing all.
 */
package com.example.autoclicker.data.repo;

import com.example.autoclicker.data.model.ScriptGesture;

import java.util.List;

public interface ScriptGestureStore {
    boolean exists(String name);
    void save(ScriptGesture script);
    ScriptGesture getByName(String name);
    List<ScriptGesture> getAll();
    void clearAll();
    void delete(String name);
}
