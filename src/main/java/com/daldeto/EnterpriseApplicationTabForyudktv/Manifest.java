package com.daldeto.EnterpriseApplicationTabForyudktv;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    public static final class permission {
        /**
         * This is a custom permission string declared by the app, not one of the platform's
         * built-in permissions.
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
    }
}
