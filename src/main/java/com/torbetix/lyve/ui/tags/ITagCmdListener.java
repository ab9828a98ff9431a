/*
 * Defines the callbacks a listener gets when a tag command starts and when it finishes, with its
 * status and result.
 */
package com.torbetix.lyve.ui.tags;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Status;

public interface ITagCmdListener
{
    void onBeginCmd(TaggingHelper.TagsCmd cmd);
    void onEndCmd(TaggingHelper.TagsCmd cmd, Status status, AgentLib.NewTagResult result);
}
