// Small replacement of android-model-record (not served by any registry): set-up of a one-object load.
package com.fanpics.opensource.android.modelrecord.configuration;

public class SingleRecordConfiguration extends BaseRecordConfiguration {
}
