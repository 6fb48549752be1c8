// Small replacement of ActiveAndroid's second copy (com.external.activeandroid): see com.activeandroid.query.
package com.external.activeandroid.query;

public class Delete extends com.activeandroid.query.Delete {
}
