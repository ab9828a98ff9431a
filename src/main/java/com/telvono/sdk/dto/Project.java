package com.telvono.sdk.dto;

import com.telvono.sdk.Model;

/**
 * A project as the publishing service knows it, handed back when a publish succeeds.
 */
public class Project extends Model {
}
