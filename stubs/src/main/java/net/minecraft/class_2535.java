// Stand-in for Minecraft's ClientConnection.
package net.minecraft;

public record class_2535(class_2598 side) { }
