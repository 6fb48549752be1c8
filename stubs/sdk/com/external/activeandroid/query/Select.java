// Small replacement of ActiveAndroid's second copy (com.external.activeandroid): see com.activeandroid.query.
package com.external.activeandroid.query;

public class Select extends com.activeandroid.query.Select {
}
