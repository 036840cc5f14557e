package com.tencent.mm.sdk.modelbase;

/** Stand-in for the WeChat SDK's BaseResp: WeChat's answer, handed to an IWXAPIEventHandler. */
public abstract class BaseResp {
}
