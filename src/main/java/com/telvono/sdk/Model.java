package com.telvono.sdk;

import java.io.Serializable;

/**
 * Base of the models a task hands back in a ModelTaskResult.
 */
public abstract class Model implements Serializable {
}
