// Stand-in for AgentWeb, which is not served.
package com.just.agentweb;

import android.webkit.WebView;

public abstract class AbsAgentWebSettings {
    public IAgentWebSettings toSetting(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        return webView::getSettings;
    }

    protected abstract void bindAgentWebSupport(AgentWeb agentWeb);
}
