/*
 * Holds one actor's name, exposed by a getter with no setter.
 */
package com.renvodex.filbalad.cinemas.engine.responseItems.helpers;

public class ActorObject {

    private String name;

    public String getName() {
        return name;
    }
}
