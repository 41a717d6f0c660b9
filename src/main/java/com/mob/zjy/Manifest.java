/*
 * Generated holder for the name string of the custom push-message permission.
 */
package com.mob.zjy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.mob.zjy.permission.JPUSH_MESSAGE";
    }
}
