// Small replacement of ActiveAndroid (not served by any registry): DELETE FROM a Model's table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {
    public Delete() {
    }

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
