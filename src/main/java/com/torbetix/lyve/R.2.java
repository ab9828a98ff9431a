package com.torbetix.lyve;

public final class R {}
