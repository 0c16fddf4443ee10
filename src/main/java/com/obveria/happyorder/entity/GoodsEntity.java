/*
 * A type with no fields or methods of its own.
 */
package com.obveria.happyorder.entity;

public class GoodsEntity {
}
