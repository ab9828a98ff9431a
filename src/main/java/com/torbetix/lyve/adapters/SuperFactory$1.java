package com.torbetix.lyve.adapters;

/* synthetic */ class SuperFactory$1
{ 
}
