// Small replacement of ActiveAndroid (not served by any registry): SELECT * FROM a Model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {
    public Select() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
