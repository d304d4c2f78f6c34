// Stand-in for Minecraft's TrackedData.
package net.minecraft;

public record class_2940<T>(int id) { }
