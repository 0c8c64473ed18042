// Small working replacement of ZLoading (com.zyao89.view.zloading): the spinner styles the app names.
package com.zyao89.view.zloading;

public enum Z_TYPE {
    STAR_LOADING
}
