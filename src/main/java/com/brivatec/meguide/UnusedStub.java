package com.brivatec.meguide;

public final class UnusedStub {
}
