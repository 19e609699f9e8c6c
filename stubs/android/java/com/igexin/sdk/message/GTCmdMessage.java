// Stand-in for the push SDK's command-result message type (com.igexin.sdk, not served here).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
