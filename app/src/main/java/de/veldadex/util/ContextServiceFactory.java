package de.veldadex.util;

import android.content.Context;

import app.injection.internal.b;

import i.a.a;

/**
 * Builds a new FileUtils from the provided Context on every get call; nothing is cached.
 */
public final class ContextServiceFactory implements b<FileUtils> {
  private final a<Context> contextProvider;

  public ContextServiceFactory(a<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ContextServiceFactory create(a<Context> contextProvider) {
    return new ContextServiceFactory(contextProvider);
  }

  @Override
  public FileUtils get() {
    return new FileUtils(contextProvider.get());
  }
}
