package com.telvono.sdk.project.modules;

/**
 * Embedded content, such as a video from another site, shown by its description and a second
 * line under it.
 */
public class EmbedModule extends ProjectModule {
    private final String description;
    private final String subDescription;

    public EmbedModule(String description, String subDescription) {
        this.description = description;
        this.subDescription = subDescription;
    }

    @Override
    public ProjectModuleTypes getType() {
        return ProjectModuleTypes.EMBED;
    }

    public String getDescription() {
        return description;
    }

    public String getSubDescription() {
        return subDescription;
    }
}
