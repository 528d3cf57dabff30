package com.telvonix.sdk.framework.model;

/** Stand-in for the TelvoNix SDK's role model, which the plug-in only receives. */
public class AceRoleParam {
}
