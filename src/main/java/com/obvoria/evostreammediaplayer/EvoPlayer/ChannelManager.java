/*
 * Creates one CommandChannel and one MetadataChannel when constructed and returns those same
 * instances from its getters, so every caller shares the same pair.
 */
package com.obvoria.evostreammediaplayer.EvoPlayer;

class ChannelManager {

    private CommandChannel commandChannel;
    private MetadataChannel metadataChannel;

    public ChannelManager() {
        commandChannel = new CommandChannel();
        metadataChannel = new MetadataChannel();
    }

    public CommandChannel getCommandChannel() {
        return commandChannel;
    }

    public MetadataChannel getMetadataChannel() {
        return metadataChannel;
    }
}
