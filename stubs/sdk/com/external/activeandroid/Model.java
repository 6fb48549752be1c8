// Small replacement of ActiveAndroid's second copy (com.external.activeandroid): the same rows as
// com.activeandroid.Model.
package com.external.activeandroid;

public abstract class Model extends com.activeandroid.Model {
    public Model() {
        super();
    }
}
